/*
 * Stand-in for the licence checking library (names as the app calls them), which cannot be had
 * here. It always answers "not licensed".
 */
package com.google.android.a.a;

/** Licence check callback: a() licensed, b() not licensed. */
public interface m {
    void a();

    void b();
}
