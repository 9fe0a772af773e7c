// Stand-in for Google Play services' Scope, the type GoogleApiClient.Builder.addScope takes.
package com.google.android.gms.common.api;

public final class Scope {
    public final String name;

    public Scope(String name) {
        this.name = name;
    }
}
