package app.billing2;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import k.c.a.a.t0;

public final class CacheTypeToken extends TypeToken<HashMap<String, t0>> {
}
