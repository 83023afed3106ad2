#!/usr/bin/env bash
# Called by pom.xml at validate with the AARs' paths: unpacks each AAR, puts its classes in
# target/classes, makes R for the app and for every AAR's package, and target/app.apk, which
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")"
rm -rf target/classes target/test-classes target/aar target/gen
mkdir -p target/classes target/gen
res=(-S src/main/res)
packages=()
i=0
for aar in "$@"; do
  i=$((i + 1))
  dir=target/aar/$i
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "../../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -J target/gen -F target/app.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# Only the R classes: Manifest.java is the app's own source.
javac -nowarn -d target/classes $(find target/gen -name R.java)
