#!/usr/bin/env bash
# Joins the Android libraries to the build, as Maven cannot: it unpacks each AAR that
# maven-dependency-plugin copied to target/aars, puts its classes into target/classes, and runs
# Debian's aapt over the app's and the libraries' resources to make R and a resource package for
# Robolectric. Usage: scripts/android.sh <basedir> <build directory> <extra R packages>
set -euo pipefail
base=$1 target=$2 packages=$3
res=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
        # aapt 1 reads no <id> tags, no attribute named twice in one styleable or given a format
        # again where the framework defines it, and no id that is used before it is declared.
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec python3 -c '
import re, sys
for name in sys.argv[1:]:
    text = re.sub(r"<id name=", "<item type=\"id\" name=", open(name).read())
    text = re.sub(r"(<attr) format=\"[^\"]*\"( name=\"android:)", r"\1\2", text)
    text = re.sub(r"\"@id/", "\"@+id/", text)
    def dedupe(block):
        seen = set()
        def once(attr):
            key = re.search(r"name=\"([^\"]+)\"", attr.group(0)).group(1)
            if key in seen:
                return ""
            seen.add(key)
            return attr.group(0)
        return re.sub(r"<attr [^>]*?(/>|>.*?</attr>)", once, block.group(0), flags=re.S)
    open(name, "w").write(re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S))
' {} +
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --min-sdk-version 24 --target-sdk-version 34 \
    --extra-packages "$packages" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.telvonor
PROPS
