#!/usr/bin/env bash
# generate-sources step of pom.xml: applies build-excludes.txt to src/main/java, unpacks the AARs,
# declares and pins the ids of R$id.java, runs aapt for R and the resource package, and writes
# Robolectric's config. Argument: the build directory (default target/).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources in the build: src/main/java less build-excludes.txt (one path or glob a line, # comments).
rm -rf "$T/generated-sources/included" && mkdir -p "$T/generated-sources/included"
grep -v '^\s*\(#\|$\)' build-excludes.txt | sed 's#^#./#' > "$T/excludes.lst"
tar -C src/main/java --exclude-from="$T/excludes.lst" -cf - . | tar -C "$T/generated-sources/included" -xf -

# 2. AARs: classes into target/classes (test-only ones into target/test-classes), res kept for aapt.
rm -rf "$T/aar/unpacked" && mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes"
res_args=() ; packages=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar/unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$T/aar/main/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
    [ -f "$jar" ] && unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true
  done
  if [ -d "$dir/res" ]; then
    # aapt1 rejects a format on re-declared android: attributes
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g; s#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -f "$T/aar/main/$name.aar" ] && packages+=("$pkg")
done

# 3. The ids of R$id.java, declared and pinned to their values.
gen="$T/generated-res" && rm -rf "$gen" && mkdir -p "$gen/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' 'src/main/java/com/caldanor/lovehealthy/tianjin/R$id.java' |
    while read -r n v; do printf '    <item type="id" name="%s"/>\n    <public type="id" name="%s" id="0x%08x"/>\n' "$n" "$n" "$v"; done
  echo '</resources>'
} > "$gen/values/rid_public.xml"

# 4. aapt: R for the app and every library package, and the resource package.
rm -rf "$T/generated-sources/aapt" && mkdir -p "$T/generated-sources/aapt" "$T/android"
extra=$(printf '%s\n' com.caldanor.core com.caldanor.common "${packages[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$gen" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/aapt" --extra-packages "$extra" -F "$T/android/resources.ap_"

# 5. kotlinx.android.synthetic views from the layouts (the compiler plugin can't load here).
rm -rf "$T/generated-sources/synthetic" && mkdir -p "$T/generated-sources/synthetic"
python3 scripts/synthetic.py "$T/generated-sources/included" src/main/res "$T/generated-sources/synthetic" com.caldanor.lovehealthy.tianjin

# 6. Robolectric's config, a class-path resource.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.caldanor.lovehealthy.tianjin
CFG
