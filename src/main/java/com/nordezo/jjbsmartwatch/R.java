package com.nordezo.jjbsmartwatch;

public final class R {

}
