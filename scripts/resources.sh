#!/usr/bin/env bash
# The resource step of the build (run by Maven in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path, compiles
# the app's and the AARs' resources with Debian's aapt into target/resources.apk (what Robolectric
# reads), writes learn.drawing.tattoos.R and an R class for each library package, and tells
# Robolectric where all of it is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

resdirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 wants <item type="id"> and rejects formats redeclared on framework attributes.
    if [ -d "$dir/res/values" ]; then
      sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        "$dir"/res/values/*.xml
    fi
  fi
  # The test libraries (androidx.test) go on the test class path only.
  case "$name" in
    monitor-*|espresso-*) classes="$T/test-classes" ;;
    *) classes="$T/classes" ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ]; then resdirs+=(-S "$dir/res"); fi
done

# The app's resources come first, so that its values win.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -F "$T/resources.apk" -J "$T/generated-sources/r" --output-text-symbols "$T"

# Each library's code reads its own R class: its R.txt names the entries, the app's R.txt their ids.
rm -rf "$T/rtxt" && mkdir -p "$T/rtxt"
for dir in "$T"/aar/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != learn.drawing.tattoos ]; then cat "$dir/R.txt" >> "$T/rtxt/$pkg"; fi
done
for list in "$T"/rtxt/*; do
  pkg=$(basename "$list")
  out="$T/generated-sources/r/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[k] = v; next }
    !(($2 " " $3) in done) {
      k = $2 " " $3; done[k] = 1
      v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); if (k in id) v = id[k]
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$T/R.txt" "$list" | sed 's/= {\(.*\)};/= new int[] {\1};/' > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=learn.drawing.tattoos
PROPS
