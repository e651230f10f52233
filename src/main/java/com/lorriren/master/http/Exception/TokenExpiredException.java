/*
 * Unchecked exception with no fields or message of its own, so callers can tell it apart only by
 * its type.
 */
package com.lorriren.master.http.Exception;

public class TokenExpiredException extends RuntimeException {
}
