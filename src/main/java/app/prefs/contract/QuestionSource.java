package app.prefs.contract;

/**
 * Marker interface of the preferences manager.
 */
public interface QuestionSource {
}
