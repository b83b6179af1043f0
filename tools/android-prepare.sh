#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpack the AARs that
# maven-dependency-plugin copied into <build>/aar, put their classes on the class
# path (<build>/classes) and run aapt once over the app's res/ plus every AAR's
# res/ (and the AARs' assets), giving R for the app, each library package and the
# Mapbox SDK's package (com.mapbox.mapboxsdk, whose ColorUtils reads its R), and
# <build>/resources.ap_.
set -euo pipefail
build=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
aar_dir="$build/aar"; x="$build/aar-x"
mkdir -p "$x" "$build/classes" "$build/generated-sources/r"
res_args=(); pkgs=()
for aar in "$aar_dir"/*.aar; do
  name=$(basename "$aar" .aar); d="$x/$name"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$build/classes" || [ $? -eq 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s:' "${pkgs[@]}")com.velvalia.angel.authentication:com.mapbox.mapboxsdk
rm -rf "$build/assets"; mkdir -p "$build/assets"
for a in "$x"/*/assets; do [ -d "$a" ] && cp -r "$a"/. "$build/assets"/; done
aapt package -f -m --auto-add-overlay -A "$build/assets" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$build/generated-sources/r" -F "$build/resources.ap_" --extra-packages "$extra"
