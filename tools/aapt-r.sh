#!/bin/bash
# Android build step, run by maven-antrun at generate-sources (after copy-dependencies):
# 1) AARs in target/aar-files not yet unpacked: jetify the non-androidx ones (tools/Jetify.java),
#    unpack each to target/aar/<group.artifact>/, make its res/ aapt-1 readable
#    (tools/aar-res-fix.py), and unzip its classes.jar + libs/*.jar into target/aar-classes, which is copied
#    afresh into target/classes at each build (no stale classes of files that left the build);
# 2) aapt 1: R.java for the app package + target/resources.ap_ (arsc + compiled XML + manifest)
#    for Robolectric, from src/main/res + every AAR res/ (app first = highest priority);
# 3) small R classes for the extra packages and every AAR package (tools/r-stubs.py).
# usage: tools/aapt-r.sh <basedir> <builddir> <colon-separated extra app packages> [<R2 packages>]
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}; R2=${4:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
CLASSES="$OUT/aar-classes"
mkdir -p "$OUT/aar" "$CLASSES"
# jetify (android.support.* -> androidx.*) the AARs not unpacked yet, in one JVM
todo=()
for f in "$OUT"/aar-files/*.aar; do
  d="$OUT/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || todo+=("$f")
done
jet=()
for f in "${todo[@]}"; do
  case "$(basename "$f")" in androidx.*|com.google.android.material.*) ;; *) jet+=("$f") ;; esac
done
if [ ${#jet[@]} -gt 0 ] && [ -d "$OUT/jetifier" ]; then
  java -cp "$OUT/jetifier/*" "$BASE/tools/Jetify.java" "${jet[@]}" 2>&1 | grep -v -e '^Note:' || true
fi
for f in "${todo[@]}"; do
  d="$OUT/aar/$(basename "$f" .aar)"
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  # aapt2-era res that aapt 1 rejects (<id/>, format= on android: attrs, <macro>)
  [ -d "$d/res" ] && python3 "$BASE/tools/aar-res-fix.py" "$d/res"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
  done
done
rm -rf "$OUT/classes" "$OUT/generated-sources/kapt" "$OUT/kaptStubs" "$OUT/kapt-output"
cp -r "$CLASSES" "$OUT/classes"
args=(-S "$BASE/src/main/res")
pkgs=()
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
for d in "$OUT"/aar/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
# tiny "android" package holding API 30+ framework attrs (android:lStar) that framework-res (API 29) lacks
EXT="$OUT/framework-ext.apk"
aapt package -f -x -M "$BASE/tools/framework-ext/AndroidManifest.xml" -S "$BASE/tools/framework-ext/res" -F "$EXT"
extra=$(IFS=:; echo "${pkgs[*]}")
# assets go into resources.ap_ too: Robolectric reads them from there
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${args[@]}" -I "$FRAMEWORK" -I "$EXT" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  2> >(grep -v -e 'beyond type entryCount' -e 'entry count inconsistent' -e 'larger than entry count' -e 'Package not found for resource' >&2)
APP_PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
python3 "$BASE/tools/r-stubs.py" "$OUT/generated-sources/r" "$APP_PKG" "$extra" "$R2"
