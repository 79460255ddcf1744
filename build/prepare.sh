#!/usr/bin/env bash
# Run by Maven before compiling (pom.xml, phase initialize):
# 1. links the first-commit sources that are in the build (src/main/java less build/not-in-build.txt) into target/app-sources;
# 2. unpacks each AAR that Maven copied to target/aar: its classes into target/classes, its res/ for aapt;
# 3. runs aapt: R classes into target/generated-sources/r, the packed resources into target/app.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/app-sources"
mkdir -p "$T/app-sources" "$T/classes" "$T/aar-x" "$T/generated-sources/r"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort) > "$T/all-sources.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' build/not-in-build.txt | LC_ALL=C sort -u > "$T/not-in-build.txt"
LC_ALL=C comm -13 "$T/all-sources.txt" "$T/not-in-build.txt" | sed 's/^/prepare.sh: not a source file: /' >&2
LC_ALL=C comm -23 "$T/all-sources.txt" "$T/not-in-build.txt" | while read -r f; do
  mkdir -p "$T/app-sources/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/app-sources/$f"
done

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    rm -f "$T/classes/module-info.class"
    touch "$dir/.unpacked"
  fi
  # The old support library's resources define the same attributes as androidx core's: only its classes are used.
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$name" != support-compat-* ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
