/*
 * Contract for producing a value from a name and a map of named parameters.
 */
package app.analytics.internal;

import java.util.Map;

public interface CustomEvaluator {
   Object evaluate(String name, Map<String, Object> params);
}
