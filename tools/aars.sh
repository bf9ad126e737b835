#!/usr/bin/env bash
# Unpacks the AARs listed in TARGET/aars.txt into TARGET/classes, links the app's resources with
# theirs by Debian's aapt into TARGET/app.ap_ (Robolectric's resource apk), and compiles the
# libraries' R classes that Compose reads at run time. The app's own R stays src/main/java's R.java.
set -euo pipefail
target=$1
aars=$target/aars
gen=$target/generated-r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$aars/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither aapt2's <id name="x"/> nor API 31's android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$gen/selrovik/stickers/R.java"
sed -i 's/^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\( *= *[0-9]*;\)/&\n\1ColorStateListItem_android_lStar\3/' \
    "$gen/androidx/core/R.java"
javac -nowarn -d "$target/classes" $(find "$gen" -name R.java)
echo "android_resource_apk=$(realpath "$target/app.ap_")" > "$target/test-classes/com/android/tools/test_config.properties"
