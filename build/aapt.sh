#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to target/aar and puts its classes (classes.jar,
# libs/*.jar) into target/classes, where the compilers and the tests find them. target/classes is made anew
# each build (from target/aar-classes), so that no class of a file that has left the build stays behind.
# Compiles the resources with Debian's aapt 1: the app's (src/main/res), the stand-ins' (stubs/res) and each
# AAR's res/, into target/resources.ap_ with the app's assets (src/main/assets), the resource package that
# Robolectric loads. Writes R.java for the app's package, for each package named in build/r-packages.txt and
# for each AAR's own package, and target/test-config/com/android/tools/test_config.properties, which points Robolectric at both.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/test-config/com/android/tools" "$T/aar-classes"
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
pkgs=$(grep -v '^\s*\(#\|$\)' build/r-packages.txt | tr '\n' ':')
for f in "$T"/aar/*.aar; do
  d="${f%.aar}"
  n=$(basename "$d")
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ] || [ ! -f "$T/aar-classes/.$n" ]; then
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$T/aar-classes" && { unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$T/aar-classes" 2>/dev/null || true; }
    done
    touch "$T/aar-classes/.$n"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs$p:"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar-res/$n"
  # aapt 1 reads neither <id name="x"/> nor an android: attr named twice in one declare-styleable,
  # and wants an id that a layout names before it declares it written as @+id
  find "$T/aar-res/$n" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{my $b=$1; my %s; $b =~ s{\s*<attr [^>]*?name="(android:[^"]+)"[^>]*/>}{$s{$1}++ ? "" : $&}ge; $b}gse;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  ' {} +
  find "$T/aar-res/$n" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
  res+=(-S "$T/aar-res/$n")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$FW" \
  -F "$T/resources.ap_" -J "$T/generated-sources/r" --extra-packages "${pkgs%:}"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.coloros.melrelio
PROPS
