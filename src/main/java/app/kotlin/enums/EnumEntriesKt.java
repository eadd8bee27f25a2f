/*
 * The enumEntries body shown here only throws NotImplementedError. It is marked inline-only, so a
 * direct call to this body always fails.
 */
package app.kotlin.enums;

import kotlin.NotImplementedError;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class EnumEntriesKt {
   @PublishedApi
   @SinceKotlin(
      version = "1.9"
   )
   @InlineOnly
   public static final <T extends Enum<T>> EnumEntries<T> enumEntries() {
      throw new NotImplementedError();
   }
}
