#!/usr/bin/env bash
# Unpacks the Android libraries (aars) that pom.xml copied, then generates R (app and libraries) and
# the resource package with Debian's aapt v1, and points Robolectric at them.
# Called by the build (pom.xml, generate-sources) with the target folder.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
res_args=(-S "$base/src/main/res")
packages=()
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  if [ ! -f "$aar/AndroidManifest.xml" ] || [ "$file" -nt "$aar/AndroidManifest.xml" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    [ -f "$aar/classes.jar" ] || (cd "$aar" && jar cf classes.jar -C "$aar" AndroidManifest.xml)
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/robolectric/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$base/src/main/assets" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.sylarel.snappy
PROPS
