package com.dh.platform.entities;

/**
 * The platform server's answer to the login check.
 */
public class DHPlatformLoginResult {

    /**
     * Gson fills these fields by name, so renaming one changes the JSON key it reads.
     */
    private String accountId;
    private String token;
}
