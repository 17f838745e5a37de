#!/bin/bash
# Android build steps that Maven has no plugin for (bound to generate-sources by exec-maven-plugin).
# Input: target/aars.txt = paths in ~/.m2 of every AAR dependency (written by maven-dependency-plugin:build-classpath).
#   0. each AAR is unzipped once into target/aar/<file name>/;
#   1. every AAR's classes.jar (and libs/*.jar) is unzipped into target/classes
#      (so it is on the compile, test and exec class paths without any plugin help);
#   2. the app's res + every AAR's res (patched for aapt 1 by build/aapt1-compat.pl) are compiled by
#      aapt (Debian, aapt 1) into ONE resource APK, target/app-resources.ap_ (+ src/main/assets),
#      read by Robolectric through src/test/resources/com/android/tools/test_config.properties;
#   3. R.java is generated for the app package and, with --extra-packages, for every library
# Runs from the project base dir. Needs: apt-get install -y aapt android-framework-res unzip (and perl).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p $T/classes $AAR
GEN=$T/generated-sources/r
# up to date: same AARs as last time, no app res/manifest/script newer than the resource APK
if [ -f $T/app-resources.ap_ ] && [ -d $GEN ] && cmp -s $T/aars.txt $T/aars.txt.done \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml $( [ -d src/main/assets ] && echo src/main/assets ) build -newer $T/app-resources.ap_ | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
# 0. unzip each AAR listed by maven-dependency-plugin (target/aars.txt, ':'-separated) into target/aar/<file name>/
DIRS=()
IFS=: read -r -a AARS < $T/aars.txt || true   # the file has no final newline
for a in "${AARS[@]}"; do
  d=$AAR/$(basename "$a" .aar)
  DIRS+=("$d")
  [ -f "$d/AndroidManifest.xml" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
done
# 1. AAR classes -> target/classes (kept: META-INF/*.kotlin_module, needed by kotlinc for top-level functions)
for d in "${DIRS[@]}"; do
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d $T/classes || [ $? -le 1 ]   # 1 = warning, e.g. an empty classes.jar
  done
done
rm -rf $T/classes/module-info.class $T/classes/META-INF/MANIFEST.MF $T/classes/META-INF/versions

# 2. AAR res: copy (so we can patch), drop what aapt 1 + framework-res API 29 cannot compile
RES=$T/aar-res
rm -rf $RES && mkdir -p $RES
SARGS=(-S src/main/res)
PKGS=()
for d in "${DIRS[@]}"; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES/$name"
    SARGS+=(-S "$RES/$name")
  fi
  # a library needs its own R class when its R.txt lists anything
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done
# resources for API 31+ reference framework resources that API 29's framework-res lacks
find $RES -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[0-9])(-.*)?$' -prune -exec rm -rf {} +
# aapt2-only syntax (<id>, <macro>), re-typed framework attrs, android:lStar (API 31)
mkdir -p $RES/_ids/values
find $RES -name '*.xml' | IDS_XML=$RES/_ids/values/ids.xml EXTRA_XML="$(find src/main/res -name '*.xml')" perl build/aapt1-compat.pl
SARGS+=(-S $RES/_ids)

rm -rf $GEN && mkdir -p $GEN
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${SARGS[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J $GEN -F $T/app-resources.ap_


# androidx.core reads R.styleable.ColorStateListItem_android_lStar: give it the index of app:lStar
find $GEN -name R.java -print0 | xargs -0 sed -i -E \
  's/(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\3;/'
echo "android-res: ${#DIRS[@]} AARs, R for $APP_PKG + ${#PKGS[@]} library packages, $(du -h $T/app-resources.ap_ | cut -f1) resource APK"
cp $T/aars.txt $T/aars.txt.done
