#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied the AARs to target/aar.
# Puts each AAR's classes on the class path (main ones in target/classes, test ones in
# target/test-classes), and has Debian's aapt make R and the resource apk from the app's and the
# AARs' resources, then tells Robolectric where they are through test_config.properties.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for scope in main test; do
    for aar in "$t/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/aar/unpacked/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        out=$t/classes
        [ $scope = test ] && out=$t/test-classes
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
        if [ $scope = main ] && [ -d "$d/res" ]; then
            res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$extra" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalrivex.bullandro
EOF
