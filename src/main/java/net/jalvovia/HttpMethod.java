/*
 * Lists four HTTP request methods as enum constants.
 */
package net.jalvovia;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
