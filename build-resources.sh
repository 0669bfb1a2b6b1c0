#!/bin/bash
# Run by Maven (generate-sources) after the AARs are copied to target/aars: puts their classes
# where javac and surefire see them, links the app's res/ with theirs into the resources APK
# that Robolectric reads (Debian's aapt v1), and writes Robolectric's test_config.properties.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar" "$t/gen" "$t/ids"
mkdir -p "$t/aar" "$t/classes" "$t/gen" "$t/ids/values" "$t/assets" "$t/test-classes/com/android/tools"
res=()
packages=()
for aar in "$t"/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    # What aapt v1 rejects: <id name=…/>, and format= on an android: attr in a declare-styleable
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$dir/res")
done
# Layouts may name @id/x before any @+id/x: every id is declared in a values file linked last
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$t"/aar/*/res | sort -u \
        | sed -E 's|@\+id/(.*)|<item type="id" name="\1"/>|'
    echo '</resources>'
} > "$t/ids/values/ids.xml"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$t/ids" \
    --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -m -J "$t/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/evoke.ap_"
# The committed R.java is the app's R
rm "$t/gen/com/telrefen/evoke/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/evoke.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.telrefen.evoke
EOF
