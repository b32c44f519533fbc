#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs copied to target/aars (their classes into
# target/classes), compiles their resources and the app's with aapt2, links them against Debian's
# framework-res.apk into target/app.ap_, writes R into target/generated-sources/r and the file
# Robolectric reads to find the binary resources.
set -euo pipefail
base=${1:-$(pwd)}
out=$base/target
work=$out/aar-unpacked
compiled=$out/res-compiled
rm -rf "$work" "$compiled" "$out/generated-sources/r"
mkdir -p "$work" "$compiled" "$out/classes" "$out/generated-sources/r"
overlays=()
packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
        overlays+=(-R "$compiled/$name.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt2 compile --dir "$base/src/main/res" -o "$compiled/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest "$base/src/main/AndroidManifest.xml" \
    "${overlays[@]}" -R "$compiled/app.zip" --auto-add-overlay \
    -A "$base/src/main/assets" \
    --java "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -0 wav -0 ogg -0 mp3 \
    -o "$out/app.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=juego.pablog.com.juegopreguntas
android_merged_assets=$base/src/main/assets
PROPS
