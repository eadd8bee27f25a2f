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
support=()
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
    case $f in */com.android.support.*) support+=("$d/res") ;; *) res+=(-S "$d/res") ;; esac
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# The support library's resources come last. Most are androidx's under their old names; aapt refuses an
# attr defined twice in another format, so in the support library's values the attrs and styleables that
# the other libraries define already are left to those definitions.
python3 - "${res[@]}" -- "${support[@]}" <<'PY'
import re, sys, glob
args = sys.argv[1:]
i = args.index('--')
others, supports = args[:i][1::2], args[i+1:]
attr_pat = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?name="([^"]+)"([^>]*?)(/>|>(.*?)</attr>)', re.S)
styl_pat = re.compile(r'(\s*)<declare-styleable\s+name="([^"]+)"[^>]*>(.*?)</declare-styleable>', re.S)
defined, styleables = set(), set()
for d in others:
    for f in glob.glob(d + '/values*/*.xml'):
        s = open(f, encoding='utf-8').read()
        for m in styl_pat.finditer(s):
            styleables.add(m.group(2))
        for m in attr_pat.finditer(s):
            defined.add(m.group(1))
for d in supports:
    for f in glob.glob(d + '/values*/*.xml'):
        s = open(f, encoding='utf-8').read()
        def styl(m):
            if m.group(2) in styleables:
                return ''
            def inner(a):
                if a.group(1) in defined and not a.group(1).startswith('android:'):
                    return '<attr name="%s"/>' % a.group(1)
                return a.group(0)
            return m.group(1) + '<declare-styleable name="%s">' % m.group(2) + attr_pat.sub(inner, m.group(3)) + '</declare-styleable>'
        t = styl_pat.sub(styl, s)
        parts = re.split(r'(<declare-styleable.*?</declare-styleable>)', t, flags=re.S)
        def top(a):
            return '' if a.group(1) in defined else a.group(0)
        t = ''.join(p if p.startswith('<declare-styleable') else attr_pat.sub(top, p) for p in parts)
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)
PY
for d in "${support[@]}"; do res+=(-S "$d"); done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$base/src/main/assets" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# androidx reads android:lStar's index at SDK 31+, which the framework here lacks (above): it reads the app's lStar
grep -rl 'ColorStateListItem_lStar =' "$t/generated-sources/r" | xargs sed -i -E \
  's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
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
