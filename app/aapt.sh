#!/usr/bin/env bash
# Makes R (app and library packages) and the resource APK with Debian's aapt, and the
# test_config.properties that points Robolectric at them. $1 the project root, $2 app/target.
set -euo pipefail
root=$1 target=$2
aars=$root/aars/target/aar
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
args=(-S "$root/src/main/res")
for res in "$aars"/*/res; do [ -d "$res" ] && args+=(-S "$res"); done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(paste -sd: "$aars/packages")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.raldeza.ballsaintscore
PROPS
