#!/usr/bin/env bash
# Build step (maven-antrun-plugin, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# their classes into target/classes (test-only ones into target/test-classes), then one aapt call makes the
# R classes and target/resources.ap_ (resources, assets and the manifest under the application id).
# Arguments: project folder, build folder, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
ex=$target/aar-exploded
rm -rf "$ex" "$target/generated-sources/r"
mkdir -p "$ex" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=com.ufotosoft:com.ufotosoft.common.push

# $1 folder of .aar files, $2 class output, $3 "res" to hand their resources to aapt
unpack() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$ex/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ "$3" = res ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        fi
    done
}
unpack "$target/aars" "$target/classes" res
unpack "$target/test-aars" "$target/test-classes" no

# the manifest as the device sees it (application id), for Robolectric
sed 's/package="com.ixvoro.beauty"/package="com.ixvoro.selfcam"/' "$base/src/main/AndroidManifest.xml" \
    > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -A "$base/src/main/assets" -I "$framework" --extra-packages "$pkgs" \
    --rename-manifest-package com.ixvoro.selfcam -J "$target/generated-sources/r" -F "$target/resources.ap_"
