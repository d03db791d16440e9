// Stand-in for the repackaged Gson library: hands every call on to com.google.gson.
package com.qg.gson;

public final class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }
}
