#!/usr/bin/env bash
# Unzips every AAR that copy-dependencies left in $1/aar-files: its classes (and libs/*.jar) into
# $1/classes, its res/, R.txt and manifest into $1/aar/NAME; $1/aar/packages lists the packages
# of those with resources (for aapt's --extra-packages).
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar"
: > "$target/aar/packages"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -s "$dir/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/aar/packages"
  fi
done
