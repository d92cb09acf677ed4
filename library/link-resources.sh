#!/usr/bin/env bash
# Links ../src/main/res over the AARs' res/ (unpacked by ../aars) against Debian's framework-res:
# writes com.mg.sdk.sdkcontrol.R and each AAR package's R, the resource APK with the assets, and
# the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
root=$(cd .. && pwd)
out=target
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
args=() packages=()
for res in "$root"/aars/target/aar/*/res; do
    [ -n "$(ls -A "$res")" ] || continue
    args+=(-S "$res")
    packages+=("$(grep -o 'package="[^"]*"' "$(dirname "$res")/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${args[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" \
    --custom-package com.mg.sdk.sdkcontrol --extra-packages "$extra" \
    -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$out/resources.ap_
android_custom_package=com.mg.sdk.sdkcontrol
PROPS
