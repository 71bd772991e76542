#!/usr/bin/env bash
# Unpacks the support-library AARs, makes R (app and libraries) and target/resources.ap_ with
# Debian's aapt, tells Robolectric where they are, and puts the libraries' classes on the path.
set -euo pipefail
root=$(pwd)
t=$root/target
mkdir -p "$t/exploded" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/exploded/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
# The tests' icon pack, another package's resources (src/test/iconpack).
aapt package -f -M "$root/src/test/iconpack/AndroidManifest.xml" -S "$root/src/test/iconpack/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/iconpack.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=store.artfine.launcher
PROPS
