#!/bin/bash
# Maven puts no AAR on a class path: this unpacks the AARs that pom.xml copied out, copies their
# classes into target/classes and compiles the app's res/ with theirs into R (for the app and
# each library package) and the resource apk that Robolectric reads. Called by pom.xml with the
# build directory.
set -e
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
res=()
packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}/
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
    done
    if [ -d "$aar"res ]; then res+=(-S "$aar"res); fi
    packages+=("$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
done
rm -rf "$target/classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
