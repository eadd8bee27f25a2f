/*
 * Typed read-only list of an enum's constants, marked as Kotlin standard-library API since version
 * 1.9, where it was formerly experimental.
 */
package app.kotlin.enums;

import java.util.List;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

@SinceKotlin(version = "1.9")
@WasExperimental(markerClass = ExperimentalStdlibApi.class)
public interface EnumEntries<E extends Enum<E>> extends List<E>, kotlin.jvm.internal.markers.KMappedMarker {}
