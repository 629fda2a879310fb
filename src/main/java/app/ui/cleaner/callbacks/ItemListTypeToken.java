/*
 * Keeps the full generic type ArrayList<AppList> at runtime, so Gson can read a JSON array into
 * that list.
 */
package app.ui.cleaner.callbacks;

import com.google.gson.reflect.TypeToken;
import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.appinfo.AppList;

import java.util.ArrayList;

public class ItemListTypeToken extends TypeToken<ArrayList<AppList>> {
    public ItemListTypeToken(CleanerActivity activity)
    {
    }
}
