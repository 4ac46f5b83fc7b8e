#!/bin/bash
# Run by Maven at generate-sources, in target/: unpacks the AARs that the dependency plugin
# copied to aars/, puts their classes on the class path and links the app's and their resources
# with aapt into R classes and the resource package that Robolectric loads.
# Arguments: the project folder and the framework-res.apk to link against.
set -e
base=$1
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res=()
pkgs=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  # androidx.recyclerview's R is part of the sources.
  if [ "$p" != androidx.recyclerview ]; then pkgs+=("$p"); fi
done
# aapt reads no <id name=.../> shorthand.
find aar -path '*/res/values*/*.xml' -exec sed -i -E 's|<id name=("[^"]*") */>|<item type="id" name=\1/>|g' {} +
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
