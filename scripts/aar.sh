#!/usr/bin/env bash
# Puts the aar dependencies that Maven copied into $1 on the classpath: their classes.jar and
# libs/*.jar are unpacked into the classes folder $2. Given framework-res.apk as $3, it also runs
# aapt over the app's resources and the aars' ones, writing R.java (final ids) for the app and every
# library package into target/generated-sources/r and the compiled resources into target/resources.ap_.
set -euo pipefail
aars=$1 classes=$2 target=$(dirname "$1")
mkdir -p "$classes"
res=() packages=()
for aar in $(ls "$aars"/*.aar 2>/dev/null | sort); do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ $# -ge 3 ] || exit 0
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$3" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
