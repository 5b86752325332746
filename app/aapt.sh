#!/bin/bash
# Generates R.java (app + every library package that has resources) and a binary resource APK for
# Robolectric with Debian's aapt (v1), then writes com/android/tools/test_config.properties.
# Args: <src/main> <builddir> <aar-dir>...   (aar-dir = <module>/target/aar of libs/testlibs)
set -euo pipefail
BASE=$1; OUT=$2; shift 2
JAR="$JAVA_HOME/bin/jar"; [ -x "$JAR" ] || JAR=jar
PKG=$(grep -o 'package="[^"]*"' "$BASE/AndroidManifest.xml" | head -1 | cut -d'"' -f2)

# 1. framework include: aapt 10 can't parse API 35's resources.arsc; Debian's framework-res.apk (API 29)
#    is used, and the one newer attribute the libraries use (android:lStar) is dropped from their copies.
FW=/usr/share/android-framework-res/framework-res.apk

# 2. library resources: copy, then rewrite aapt2-only syntax that aapt1 rejects.
rm -rf "$OUT/libres"; mkdir -p "$OUT/libres"
S=(); EXTRA=()
for aar in "$@"; do
  for d in "$aar"/*/; do
    n=$(basename "$d")
    if [ -d "$d/res" ]; then
      mkdir -p "$OUT/libres/$n"; cp -r "$d/res" "$OUT/libres/$n/"
      S+=(-S "$OUT/libres/$n/res")
    fi
    if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      EXTRA+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
find "$OUT/libres" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
find "$OUT/libres" -path '*/color*/*.xml' -exec sed -i -E 's#android:lStar="[^"]*"##g' {} +

# 3. aapt
mkdir -p "$OUT/generated-sources/r"
ASSETS=(); [ -d "$BASE/assets" ] && ASSETS=(-A "$BASE/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/AndroidManifest.xml" \
  -S "$BASE/res" "${S[@]}" "${ASSETS[@]}" \
  -I "$FW" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" \
  -F "$OUT/resources.ap_"

# 4. Robolectric config (what AGP normally generates)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$BASE/AndroidManifest.xml
android_merged_resources=$OUT/libres-unused
android_merged_assets=$BASE/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOP
echo "aapt: R for $PKG + ${#EXTRA[@]} library packages, ${#S[@]} -S args"
