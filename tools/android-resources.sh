#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, links all resources with
# Debian's aapt2 (R classes for the app, com.dcex.signwave and each library that reads its R) and tells
# Robolectric where the manifest and the linked resources are. Run by Maven in generate-sources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/res-zips" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/res-zips" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

packages=com.dcex.signwave
links=()
for scope in main test; do
  [ "$scope" = main ] && out="$t/classes" || out="$t/test-classes"
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$t/res-zips/$name.zip"
      links+=(-R "$t/res-zips/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages="$packages:$pkg"
    fi
  done
done

aapt2 compile --dir "$base/src/main/res" -o "$t/res-zips/app.zip"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --java "$t/generated-sources/r" --extra-packages "$packages" -o "$t/app.ap_" \
  "${links[@]}" -R "$t/res-zips/app.zip"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.solnonia.cointrader
PROPS
