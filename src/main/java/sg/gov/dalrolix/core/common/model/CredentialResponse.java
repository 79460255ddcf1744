/*
 * Serializable holder for two strings, mOneToken and mExpiry, with no JSON key annotations.
 */
package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

public class CredentialResponse implements Serializable {
    public String mOneToken;
    public String mExpiry;
}
