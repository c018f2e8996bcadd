#!/usr/bin/env bash
# Build step run by Maven (pom.xml) before compiling. The support library comes as AARs, which Maven
# puts on no class path: each AAR copied to target/aar/{main,test} is unpacked, its classes.jar goes
# into target/classes (main) or target/test-classes (test), and its res/ is compiled together with
# the app's by Debian's aapt, which writes the R classes of the app and of every library package,
# and one resource apk with the assets. Robolectric finds that apk through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
libs=() packages=()
for aar in $(find target/aar -name '*.aar' | sort); do
    dir=target/aar-unpacked/${aar#target/aar/}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    case "$aar" in target/aar/test/*) classes=target/test-classes ;; *) classes=target/classes ;; esac
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$root/$dir/classes.jar")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        libs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
    -A src/main/assets -I "$framework" -J target/generated-sources/r --extra-packages "$extra" \
    -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.rentarix.mods_prison_escape_map
PROPS
