#!/bin/sh
# Maven puts no AAR on a class path: unpack each AAR that it copied to target/aar, put its classes
# into target/classes, and let Debian's aapt make R for the app and every AAR package.
set -e
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
rm -rf target/aars target/gen
mkdir -p target/classes target/gen
RES=""
PACKAGES=""
for aar in target/aar/*.aar; do
    dir=target/aars/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && RES="$RES -S $dir/res"
    PACKAGES="$PACKAGES${PACKAGES:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I $FRAMEWORK --extra-packages "$PACKAGES" -J target/gen -F target/app.ap_
