/* Stand-in for OkGo's Response (com.lzy.okgo.model): body, and the HTTP or failure message. */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final String message;
    private final boolean successful;

    public Response(T body, String message, boolean successful) {
        this.body = body;
        this.message = message;
        this.successful = successful;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
