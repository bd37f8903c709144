package com.ralsanex.stub;

/** Paths of one area of the app, registered on the stand-in ApiServer. */
class HouseApi {

    static void install() {
    }
}
