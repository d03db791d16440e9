// Stand-in for the repackaged Gson library's TypeAdapterFactory: the real com.google.gson one.
package com.qg.gson;

public interface TypeAdapterFactory extends com.google.gson.TypeAdapterFactory {}
