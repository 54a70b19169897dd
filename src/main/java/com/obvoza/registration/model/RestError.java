/*
 * Holds one error object exchanged over the REST API: a status, a numeric code, a message text
 * code, a message, a developer message and optional parameters. It can be filled either through
 * the full constructor or through the no-argument constructor followed by setters. Equality,
 * hashing and the string form cover only code, developerMessage, message and status, so two errors
 * that differ only in messageTextCode or parameters compare equal.
 */
package com.obvoza.registration.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Model class for exchanged error objects via REST API
 */
@Keep
public class RestError implements Serializable {

    /**
     * Serialized instances can be read back only by a class declaring this same id, so changing it
     * breaks deserialization of previously stored errors.
     */
    private static final long serialVersionUID = 8281367714086321687L;

    private int status;
    private int code;
    private int messageTextCode;
    private String message;
    private String developerMessage;
    private String[] parameters;

    /**
     * Leaves every int at 0 and every reference at null until the setters run.
     */
    public RestError() {
        super();
    }

    public RestError(int status, int code, int messageTextCode, String message, String developerMessage, String[] parameters) {
        super();
        this.status = status;
        this.code = code;
        this.messageTextCode = messageTextCode;
        this.message = message;
        this.developerMessage = developerMessage;
        this.parameters = parameters;
    }

    public int getCode() {
        return code;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares code, developerMessage, message and status, with null-safe string checks; the
        // getClass test means a subclass instance never equals a plain RestError.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RestError other = (RestError) obj;
        if (code != other.code) {
            return false;
        }
        if (developerMessage == null) {
            if (other.developerMessage != null) {
                return false;
            }
        } else if (!developerMessage.equals(other.developerMessage)) {
            return false;
        }
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        if (status != other.status) {
            return false;
        }
        return true;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageTextCode() {
        return messageTextCode;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this error's
     * parameters.
     */
    public String[] getParameters() {
        return parameters;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal errors hash alike; for
        // example code 1, both strings null and status 0 give 31*1+1=32, then 992, 30752 and
        // finally 953312.
        final int prime = 31;
        int result = 1;
        result = prime * result + code;
        result = prime * result + ((developerMessage == null) ? 0 : developerMessage.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + status;
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageTextCode(int messageTextCode) {
        this.messageTextCode = messageTextCode;
    }

    public void setParameters(String[] parameters) {
        // Keeps the caller's array reference rather than a copy.
        this.parameters = parameters;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Leaves out messageTextCode and parameters, like equals.
        return "RestError [status=" + status + ", code=" + code + ", message=" + message + ", developerMessage="
                + developerMessage + "]";
    }

}
