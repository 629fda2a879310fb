/*
 * Describes a tag by name, type, suffix, enabled flag and value; the name is required and the
 * prefix is always empty. The full name joins suffix and name with an underscore.
 */
package app.analytics.internal;

import java.util.Objects;

public final class Tag {
   public final boolean enabled;
   public final String name;
   public final String prefix;
   public final String suffix;
   public final String type;
   public final String value;

   public Tag(String name, String type, String suffix, boolean enabled, String value) {
      Objects.requireNonNull(name, "null reference");
      this.name = name;
      this.type = type;
      this.suffix = suffix;
      this.enabled = enabled;
      this.value = value;
      this.prefix = "";
   }

   public final String getFullName() {
      // With suffix "x" and name "y" the full name is "x_y"; a null suffix gives the name alone.
      if (this.suffix != null) {
         // Capacity is the exact length of suffix, underscore and name.
         StringBuilder builder = new StringBuilder(suffix.length() + 1 + name.length());
         builder.append(suffix);
         builder.append("_");
         builder.append(name);
         return builder.toString();
      } else {
         return this.name;
      }
   }
}
