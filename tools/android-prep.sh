#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their classes on the
# class path (target/classes), links src/main/res with every AAR's res through Debian's aapt, writes R for
# every package the code names, and tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$base/src/main/assets" "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
pkgs=(com.peltebex.app com.peltebex.invitation_card com.lzy.imagepicker com.bigkoo.convenientbanner com.peltebex.haloui com.qq.mta)
res=(-S "$base/src/main/res")
for f in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qqo "$d/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$t/classes" && unzip -qqo "$j" -x 'META-INF/*' || [ $? -eq 11 ]); done
    # nor attrs newer than its Android 10 framework, nor a format given to a platform attr
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e '/android:lStar/d' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} + 2>/dev/null || true
    # and it takes @id/x before x is declared only as @+id/x
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} + 2>/dev/null || true
    # aapt1 reads no <id name=".."/> in values files
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # the support library's resources are androidx's under their old names (some attrs in another
    # format, which aapt refuses): link androidx's, and write the support packages' R from them
    case $f in */com.android.support.*) ;; *) res+=(-S "$d/res") ;; esac
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$base/src/main/assets" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# the stand-in for the native signing library (stubs/native), for the JVM that runs the program
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$t/native"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/native/halobearcode.c" -o "$t/native/libhalobearcode.so"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.peltebex.wedqq
PROPS
