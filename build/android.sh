#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
# unpacks the AARs that Maven copied to target/aar (their classes into target/classes),
# makes the R classes and the resource package with aapt, and writes Robolectric's test config.
#   $1 the manifest package, $2 the other R packages that the code imports (colon separated)
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# unpack $1 (an AAR) into a folder beside it, and its classes into $2
unpack() {
  local dir=${1%.aar}
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  fi
}

for aar in "$target"/aar-test/*.aar; do
  unpack "$aar" "$target/test-classes"
done

resdirs=()
packages=$2
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  # play-services 17 pulls in androidx, whose attributes clash with the support library's;
  # the app uses the support library, so only the latter's resources are packaged
  case $(basename "$dir") in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$base/src/main/res" "${resdirs[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$packages" \
  -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/app.ap_
android_custom_package=$1
EOF
