package app.billing2;

import java.util.HashMap;

import k.c.a.a.t0;

public class PurchaseCache {
    public static final String TAG = "d";
    public HashMap<String, t0> purchases = new HashMap<>();

}
