// Stand-in for the Play In-App Review handle of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
