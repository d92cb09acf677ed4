/*
 * Contract for submitting game role information as a userData string.
 */
package com.mg.sdk.base.role;

public interface IRole {
    void submitGameRoleInfo(String userData);
}
