#!/usr/bin/env bash
# Maven runs this in generate-sources. Maven puts no AAR on a class path, so it unpacks each AAR's
# classes into target/classes (test-only AARs into target/test-classes), links the app's resources
# and the AARs' resources with Debian's aapt into target/resources.ap_ with R classes in
# target/generated-sources/r, and tells Robolectric where the app is.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

res_args=()
packages=()
unpack() { # aar, folder for its classes, whether its resources are linked
    local dir=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    if [ "$3" = yes ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    return 0
}
for aar in $t/aar-main/*.aar; do unpack "$aar" $t/classes yes; done
for aar in $t/aar-classes-only/*.aar; do unpack "$aar" $t/classes no; done
for aar in $t/aar-test/*.aar; do
    [ -f "$t/aar-main/$(basename "$aar")" ] || [ -f "$t/aar-classes-only/$(basename "$aar")" ] \
        || unpack "$aar" $t/test-classes no
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r \
    -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=best.dp.status.saver
EOF
