package com.mg.sdk.base.role;

// null Interface Extends to a new class
public interface IUserData {
}
