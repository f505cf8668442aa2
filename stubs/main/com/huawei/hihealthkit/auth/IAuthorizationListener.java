package com.huawei.hihealthkit.auth;

/**
 * Stand-in for the HiHealth kit's authorisation listener (stubs/main): the outcome of a request.
 */
public interface IAuthorizationListener {
    void onResult(int resultCode, Object object);
}
