package com.mg.sdk.firebase;

public final class R {
    private R() {
    }
}
